/*
 * Checks a provider's reported version against a per-type minimum before the provider is used. The
 * first dotted number is taken from free-form version text and compared part by part with the
 * minimum. An unreadable or lower version fails with a fatal configuration fault.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.service.Fault;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Refuses a provider whose version is below the minimum of its type. A type with no minimum (the
 * generic provider, which reports no real version) is let through.
 */
public final class ProviderVersionValidator {
    private static final CPLogger log = new CPLogger(ProviderVersionValidator.class);

    /**
     * Nutanix_Prism is the only key, so every other provider type passes without a check.
     */
    private static final Map<ProviderType, String> MINIMUM_VERSIONS = Map.of(ProviderType.Nutanix_Prism, "6.5");

    // the first dotted number in the version text, e.g. "6.8.1" in "pc.6.8.1-stable"
    private static final Pattern VERSION_NUMBER = Pattern.compile("\\d+(\\.\\d+)*");

    private ProviderVersionValidator() {
    }

    public static void validateMinimumVersionSupport(ProviderType providerType, String providerVersion)
            throws CPException {
        String minimumVersion = MINIMUM_VERSIONS.get(providerType);
        if (minimumVersion == null) {
            log.debug("No minimum version for provider type {}; version {} accepted", providerType, providerVersion);
            return;
        }
        // A null version is matched as empty text, so it fails find and gets the
        // unreadable-version fault instead of a NullPointerException.
        Matcher matcher = VERSION_NUMBER.matcher(providerVersion == null ? "" : providerVersion);
        // Text with no digits at all, such as "unknown", has no dotted number and is refused as
        // unreadable.
        if (!matcher.find()) {
            throw new ProviderException(providerType, "Unable to read the version of provider " + providerType
                    + ": " + providerVersion, Fault.FaultType.INVALID_CONFIGURATION_FATAL);
        }
        // Only the matched number is compared. For "pc.6.8.1-stable" the match is "6.8.1": against
        // "6.5" the first parts are equal, then 8 > 5, so the provider is accepted. "6.4.9" stops
        // at 4 < 5 and is refused.
        if (compare(matcher.group(), minimumVersion) < 0) {
            throw new ProviderException(providerType, "Provider " + providerType + " version " + providerVersion
                    + " is not supported; the minimum version is " + minimumVersion,
                    Fault.FaultType.INVALID_CONFIGURATION_FATAL);
        }
        log.debug("Provider {} version {} is supported (minimum {})", providerType, providerVersion, minimumVersion);
    }

    /**
     * Compares dotted numbers part by part; a missing part counts as 0 ("6.5" equals "6.5.0").
     */
    private static int compare(String version, String other) {
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        // The loop runs to the longer length and stops at the first unequal part. For example, "6"
        // against "6.5" reads 6 = 6, then 0 < 5, so it is lower.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Parts are parsed as numbers rather than compared as text, so "6.10" ranks above
            // "6.9".
            long x = i < a.length ? Long.parseLong(a[i]) : 0;
            long y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }
}
