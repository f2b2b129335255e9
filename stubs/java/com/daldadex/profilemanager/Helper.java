/*
 * Stand-in for the bank SDK's token manager com.daldadex.profilemanager.Helper (which cannot be
 * had): keeps the imported seed (in the app's preferences) as the one token profile of this phone
 * and computes its one-time passwords: HMAC-SHA1 over the 30-second time step (TOTP, RFC 6238,
 * 6 digits). The seed's key is its bytes read as hex when it is hex, else its UTF-8 bytes. The
 * profile's serial number is 10 digits derived from the seed. Not the vendor's code.
 */
package com.daldadex.profilemanager;

import android.content.Context;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Helper {

    static final int PERIOD = 30;
    static final int DIGITS = 6;
    private static final String FILE = "daldadex_token_profiles";
    private static final String SEED = "seed";

    private static Context context;
    /** The loaded profile's seed, or null. */
    private static String seed;

    private Helper() {
    }

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void init(Context ctx) {
        initialize(ctx);
    }

    /** Loads the stored profile. */
    public static synchronized void prepare() {
        seed = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(SEED, null);
    }

    public static void load() {
        prepare();
    }

    /** Forgets the loaded profile (the stored one stays until a seed is imported). */
    public static synchronized void reset() {
        seed = null;
    }

    /** Imports a seed as this phone's token profile. The PIN is not used by this app (empty). */
    public static synchronized void importSeed(String newSeed, byte[] pin) throws Exception {
        if (newSeed == null || newSeed.trim().isEmpty()) {
            throw new Exception("Semente inválida");
        }
        seed = newSeed.trim();
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(SEED, seed).commit();
    }

    public static void loadSeed(String newSeed, byte[] pin) throws Exception {
        importSeed(newSeed, pin);
    }

    /** The identifiers of the profiles (the serial number of the one profile, if there is one). */
    public static synchronized List<String> listProfiles() {
        if (seed == null) {
            prepare();
        }
        List<String> ids = new ArrayList<>();
        if (seed != null) {
            ids.add(serial(seed));
        }
        return ids;
    }

    public static List<String> getIdentifiers() {
        return listProfiles();
    }

    /** The profiles' secrets (the seed text), in the order of listProfiles. */
    public static synchronized List<String> getSecrets() {
        listProfiles();
        List<String> secrets = new ArrayList<>();
        if (seed != null) {
            secrets.add(seed);
        }
        return secrets;
    }

    /** The serial number of the profile, or "" when no seed was imported. */
    public static synchronized String getSerialNumber() {
        listProfiles();
        return seed == null ? "" : serial(seed);
    }

    /** The token id this app shows to the middleware: the serial number. */
    public static String getIdToken() {
        return getSerialNumber();
    }

    /** The current time step. */
    public static long getCounter() {
        return System.currentTimeMillis() / 1000L / PERIOD;
    }

    /** The password of this time step for the secret given as bytes of the seed text. */
    public static OneTimeToken generateOtp(long counter, byte[] secret) {
        return new OneTimeToken(otp(key(new String(secret, StandardCharsets.UTF_8)), counter), PERIOD, remaining());
    }

    /** The current password of the profile with this serial number and identifier. */
    public static synchronized OneTimeToken generateToken(String serialNumber, byte[] identifier) {
        if (seed == null || !serial(seed).equals(serialNumber) || !serialNumber.equals(new String(identifier, StandardCharsets.UTF_8))) {
            throw new IllegalStateException("Perfil de token não encontrado");
        }
        return generateOtp(getCounter(), seed.getBytes(StandardCharsets.UTF_8));
    }

    public static TokenProfile loadProfile(String serialNumber, byte[] identifier) {
        return new TokenProfile(generateToken(serialNumber, identifier));
    }

    private static int remaining() {
        return PERIOD - (int) (System.currentTimeMillis() / 1000L % PERIOD);
    }

    private static byte[] key(String seedText) {
        if (seedText.length() % 2 == 0 && seedText.matches("[0-9a-fA-F]+")) {
            byte[] k = new byte[seedText.length() / 2];
            for (int i = 0; i < k.length; i++) {
                k[i] = (byte) Integer.parseInt(seedText.substring(2 * i, 2 * i + 2), 16);
            }
            return k;
        }
        return seedText.getBytes(StandardCharsets.UTF_8);
    }

    private static String otp(byte[] key, long counter) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(new byte[] {(byte) (counter >>> 56), (byte) (counter >>> 48), (byte) (counter >>> 40),
                    (byte) (counter >>> 32), (byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1000000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String serial(String seedText) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(seedText.getBytes(StandardCharsets.UTF_8));
            long v = 0;
            for (int i = 0; i < 8; i++) {
                v = (v << 8) | (d[i] & 0xff);
            }
            return String.format("%010d", Math.abs(v % 10000000000L));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
