/*
 * Wraps a list of sites; it is outside the AdBase hierarchy, so gets no "@class" tag.
 */
package com.solbevo.daas.cloneprep.service.adobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

@VmodlDataClass
public class AdSites {
   public List<AdSite> sites;
}
