package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

/**
 * Only the descriptions are optional; both names must be set. Neither nested class overrides
 * toString.
 */
@VmodlDataClass
public class TaggingSpec {
    // Category information.
    public static class CategorySpec {
        // Name of the category.
        public String categoryName;

        // Description of the category.
        @VmodlOptional(reason = "Description is optional while creating category.")
        public String categoryDescription;
    }

    // Tag information.
    public static class TagSpec {
        // Name of the tag.
        public String tagName;

        // Description of the tag.
        @VmodlOptional(reason = "Description is optional while creating tag.")
        public String tagDescription;
    }
}
