/*
 * Chooses the ApiConfig in use; every call returns a fresh production configuration.
 */
package com.dortavik.zoomapp.config;

public class ApiConfigProvider {
    public static ApiConfig getApiConfig() {
        return new ProdApiConfig();
    }
}
