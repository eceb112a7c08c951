/*
 * Environment names; KubernetesApiConfig compares them ignoring case.
 */
package com.dortavik.zoomapp.constant;

public class Flavors {
    public static final String DEVELOP = "develop";
    public static final String KUBERNETES = "kubernetes";
    public static final String PROD = "prod";
}
