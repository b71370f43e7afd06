/*
 * Holds public, non-final feature-name strings for the FeatureName request parameter, as
 * buildImageParams uses.
 */
package com.prisavex;

public class ApiFeatures {

    public static String filterFeature = "FilterIdx";
    public static String fetchAllFriendsFeature = "FetchAllFriendsv4";
    public static String instantMatchesFeature = "InstantMatches";
    public static String editImageProfileFeature = "EditImageProfile";

}
