package com.selledex.networking.parser;

/**
 * The app's fastjson Retrofit converter under the name the SOAP services build with.
 */
public class FastJsonConverterFactory extends midelix.android.com.midelix.network.converter.FastJsonConverterFactory {

    /**
     * Makes a new factory on every call. RestClient calls it once per init.
     */
    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }
}
