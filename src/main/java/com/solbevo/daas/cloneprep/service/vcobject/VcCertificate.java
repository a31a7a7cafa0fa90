/*
 * Result of checking a vCenter server certificate: whether the connection succeeded and the
 * reason, plus the certificate's identity, validity window, key and signature details, and
 * thumbprints.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.Date;
import java.util.List;

/**
 * VcCertificate contains details for VC certificate.
 */
@VmodlDataClass
public class VcCertificate extends InventoryBase {
   public boolean connectionSuccessful;
   public String reason;
   public String issuedTo;
   public String issuedBy;
   /**
    * validUntil and validAfter bound the certificate's validity period as Date values.
    */
   public Date validUntil;
   public Date validAfter;
   public String subject;
   public String issuer;
   public String serialNumber;
   public int version;
   public String signatureAlgorithm;
   public String publicKeyAlgorithm;
   public String publicKey;
   public String thumbprintAlgorithm;
   public String thumbprint;
   public String vcThumbprint;
   public List<String> keyUsage;
   public List<String> subjectAlternativeNames;
}
