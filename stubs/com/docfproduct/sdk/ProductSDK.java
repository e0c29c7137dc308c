// Stand-in for the product-config server: reads <appId>.json from the folder in the system property productsdk.dir.
package com.docfproduct.sdk;

import android.content.Context;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ProductSDK {
	public static void init(Context context, String appId, OnResultListener listener) {
		try {
			byte[] config = Files.readAllBytes(Paths.get(System.getProperty("productsdk.dir", "."), appId + ".json"));
			listener.onResult(0, new String(config, "UTF-8"), 0);
		} catch (IOException e) {
			listener.onResult(1, null, 0);
		}
	}
}
