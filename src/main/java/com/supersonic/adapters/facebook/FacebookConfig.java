/*
 * Holds the Facebook adapter's settings: it gives the base validation placementId as mandatory and
 * maxAdsPerIteration and appId as optional, and reads the interstitial placement id for the
 * adapter. Of these keys, only placementId is checked, and only that it is a non-empty string;
 * optional fields and post-validation accept any value.
 */
package com.supersonic.adapters.facebook;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class FacebookConfig extends AbstractAdapterConfig {

    /*
     * Default Keys
     */
    private final String PLACEMENT_ID = "placementId";
    private final String APP_ID = "appId";
    /*
     * Provider name
     */
    private static final String PROVIDER_NAME = "Facebook";

    /*
     * Constructor
     */
    FacebookConfig() {
        super(PROVIDER_NAME);
    }

    
    int getMaxISAdsPerIteration() {
        // Keeps the base-class value reachable from the adapter in this package under the
        // adapter's own method name.
        return getMaxISAdsPerIterationToPresent();
    }
    
    /*
     * Getters
     */
    public String getPlacementId() {
        // Reads from the interstitial settings; a missing key gives optString's empty string, not
        // null.
        return mProviderSettings.getInterstitialSettings().optString(PLACEMENT_ID);
    }

    /*
     * Validation Methods
     */
    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> mandatoryParameters = new ArrayList<String>();
        // The only mandatory key, checked through validateMandatoryField.
        mandatoryParameters.add(PLACEMENT_ID);
        return mandatoryParameters;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalParameters = new ArrayList<String>();
        optionalParameters.add("maxAdsPerIteration");
        optionalParameters.add(APP_ID);
        return optionalParameters;
    }

    @Override
    protected void validateMandatoryField(JSONObject providerSettings, String key, ConfigValidationResult result) {
        try {
            String value = providerSettings.optString(key);
            // Only placementId gets a value check; any other key passed here is accepted
            // unchanged.
            if (PLACEMENT_ID.equals(key)) {
                validatePlacementId(value, result);
            }
        } catch (Throwable e) {
            // Any exception during the check marks this key invalid instead of propagating.
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, PROVIDER_NAME, null));
        }
    }

    @Override
    protected void validateOptionalField(JSONObject providerSettings, String key, ConfigValidationResult result) {
        
    }

    @Override
    protected void adapterPostValidation(JSONObject providerSettings, ConfigValidationResult result) {

    }


    private void validatePlacementId(String placementId, ConfigValidationResult result) {
        validateNonEmptyString(PLACEMENT_ID, placementId, result);
    }

}
