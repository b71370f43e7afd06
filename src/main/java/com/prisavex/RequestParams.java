/*
 * Builds the form maps for three profile calls to the server. Each map names the feature and the
 * owner's key, read from ProfileStore, plus one payload field. buildSignupParams also attaches
 * device details from AppUtils.getDeviceDebugInfo, which may be the marker ErrorOccured.
 */
package com.prisavex;

import android.app.Activity;

import com.data.ProfileStore;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    public static Map<String, String> buildSignupParams(Activity a) {
        Map<String, String> request = new HashMap<>();

        request.put("FeatureName", "NewUserRegistrationv2");
        // Throws if the owner profile or its memo field is null.
        request.put("UserKeyName", ProfileStore.getOwnerProfile(a).memo.key);
        request.put("FullUserProfile", ProfileStore.encodeProfiles(a));
        request.put("UserDeviceDetails", AppUtils.getDeviceDebugInfo(a));

        return request;
    }

    public static Map<String, String> buildEditProfileParams(Activity a) {
        Map<String, String> request = new HashMap<>();

        request.put("FeatureName", "EditUserProfile");
        request.put("UserKeyName", ProfileStore.getOwnerProfile(a).memo.key);
        request.put("TextData",  ProfileStore.getOwnerProfile(a).serialize());

        return request;
    }

    public static Map<String, String> buildImageParams(Activity a) {
        Map<String, String> request = new HashMap<>();

        request.put("FeatureName", ApiFeatures.editImageProfileFeature);
        request.put("UserKeyName", ProfileStore.getOwnerProfile(a).memo.key);
        // The image payload comes from a separate image profile, while the key still comes from
        // the owner profile.
        request.put("ImageData",  ProfileStore.getImageProfile(a).serialize());

        return request;
    }

}
