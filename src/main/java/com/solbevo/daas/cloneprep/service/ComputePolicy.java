/*
 * Parses a comma-separated string of policy names into a set of ComputePolicy values, and answers
 * whether a set enables policies, vMotion disabling or scale-in. ALL and NONE act as markers that
 * collapse the result to one of two shared sets.
 */
package com.solbevo.daas.cloneprep.service;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public enum ComputePolicy {
	ALL("all"),
   DISABLE_VMOTION("disable_vmotion"),
   SCALE_IN_POLICY("scale_in_policy"),
   NONE("none");

	private String policyName;

   /**
    * getComputePolicies returns these same instances to every caller, so a caller that modifies
    * one changes it for all later calls.
    */
   private static final Set<ComputePolicy> NO_POLICIES = new HashSet<>(Arrays.asList(NONE));
   private static final Set<ComputePolicy> ALL_POLICIES = new HashSet<>(Arrays.asList(ALL));

	ComputePolicy(String policyName) {
		this.policyName = policyName;
	}

	/**
	 * Converts comma separated policy list into set of Compute policy enums
	 * e.g. param "disable_vmotion, scale_in_policy" would return {DISABLE_VMOTION, SCALE_IN_POLICY}
	 *
	 * @param policiesList comma separated policy names; null or empty means all policies
	 * @return the set of matching policies
	 */
	public static Set<ComputePolicy> getComputePolicies(String policiesList) {
		Set<ComputePolicy> result = new HashSet<>();

		if (null == policiesList || policiesList.trim().isEmpty()) {
			return ALL_POLICIES;
		}

		// Each name is trimmed and lower-cased, so " Disable_VMotion ,scale_in_policy" becomes
		// {disable_vmotion, scale_in_policy}. Unknown names are dropped without error by the loop
		// below.
		Set<String> policies = Arrays.stream(policiesList.trim().split(",")).
				map(policy -> policy.trim()).
				map(policy -> policy.toLowerCase()).
				collect(Collectors.toSet());

		for (ComputePolicy cp : values()) {
			if (policies.contains(cp.policyName)) {
				result.add(cp);
			}
		}

		// ALL overrides everything else, so "none,all" returns ALL_POLICIES.
		if (result.contains(ALL)) {
			return ALL_POLICIES;
		}

		// NONE on its own gives NO_POLICIES, but mixed with real policies it is removed, so
		// "none,disable_vmotion" yields {DISABLE_VMOTION}.
		if (result.contains(NONE)) {
			if (result.size() == 1) {
				return NO_POLICIES;
			} else {
				result.remove(NONE);
			}
		}

		return result;
	}


	/**
	 * True for any non-null set without NONE, including the empty set that input made only of
	 * unknown names produces.
	 */
	public static boolean isEnabled(Set<ComputePolicy> policies) {
		return null != policies && !policies.contains(NONE);
	}

	public static boolean isDisableVmotionEnabled(Set<ComputePolicy> policies) {
		return null != policies && (policies.contains(ALL) || policies.contains(DISABLE_VMOTION));
	}

	public static boolean isScaleInEnabled(Set<ComputePolicy> policies) {
		return null != policies && (policies.contains(ALL) || policies.contains(SCALE_IN_POLICY));
	}
}
