package com.talrenex.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part: a WeChat app on the device. Its certificate is the one the WeChat open SDK
 * checks (read from the SDK's own class), so the SDK hands requests on as an activity start to
 * WeChat. Tests using the SDK need @Config(instrumentedPackages = "com.tencent.mm.opensdk"): its
 * Java 7 classes carry no stack maps, and only Robolectric's instrumentation adds them.
 */
public final class WeChatHost {
    private WeChatHost() {
    }

    public static void install(Application app) throws IOException {
        String sdkClass;
        try (InputStream in = IWXAPI.class.getResourceAsStream("WXApiImplComm.class")) {
            sdkClass = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Matcher certificate = Pattern.compile("308202eb[0-9a-f]+").matcher(sdkClass);
        certificate.find();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(certificate.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The extras of the next request the SDK handed to WeChat, or null. */
    public static Bundle nextRequest(Application app) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) {
                return intent.getExtras();
            }
        }
        return null;
    }
}
