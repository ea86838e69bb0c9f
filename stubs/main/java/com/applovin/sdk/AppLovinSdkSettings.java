// Stand-in for the AppLovin SDK's AppLovinSdkSettings: default settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
