package model;

/**
 * The hash codes of the normal and special tag lists the search index was built from.
 */
public class SearchHashcodeModel {
    public String normalTagsHashcode;
    public String specialTagsHashcode;

    public SearchHashcodeModel() {
    }
}
