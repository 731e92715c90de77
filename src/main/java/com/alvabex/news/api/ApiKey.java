package com.alvabex.news.api;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class ApiKey {

    private static ApiKey mInstance;

    private ApiKey(){
        System.loadLibrary("native-lib");
    }

    public static ApiKey getInstance(){
        if(ApiKey.mInstance == null){
            ApiKey.mInstance = new ApiKey();
        }
        return ApiKey.mInstance;
    }

    /**
     * Picks n in 2..8 and returns n, then the first n-1 digest characters, the native part, then
     * the rest. For n=3 that is "3", two hex characters, the part, then the remaining 30
     * characters.
     */
    public String getKey(String apiKey){
        String md5EncryptedKey = getMd5EncryptedString(apiKey);
        int randomNumber = new Random().nextInt(7)+2;
        return randomNumber + md5EncryptedKey.substring(0,randomNumber-1) + getApiKeyPart() +  md5EncryptedKey.substring(randomNumber-1);
    }

    public static String getMd5EncryptedString(String encTarget){
        String md5Hex = null;
        try {
            MessageDigest mdEnc = MessageDigest.getInstance("MD5");
            mdEnc.reset();
            mdEnc.update(encTarget.getBytes());
            byte[] digest = mdEnc.digest();
            BigInteger bigInt = new BigInteger(1, digest);
            // BigInteger drops leading zero digits, so the loop pads back to 32 characters. The
            // method returns null if MD5 is unavailable.
            md5Hex = bigInt.toString(16);

            while (md5Hex.length() < 32) {
                md5Hex = "0" + md5Hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Hex;
    }

    public native String getApiKeyPart();
}
