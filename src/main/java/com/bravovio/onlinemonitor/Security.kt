/*
 * Verifies store purchase signatures: verifyPurchase rejects empty input, builds an RSA key from
 * the base64 X.509 text, then checks the signature over the data's bytes. Bad key text becomes an
 * IOException for the caller, a bad or non-matching signature becomes a logged false, and a
 * missing algorithm becomes a RuntimeException.
 */
package com.bravovio.onlinemonitor

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Checks that a purchase's data was signed by the store: an RSA signature (SHA1withRSA) over the
 * purchase's JSON, checked with the app's base64-encoded X.509 public key.
 */
object Security {
    private const val TAG = "Security"
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * True when [signature] is the store's signature of [signedData]. A key that can't be decoded
     * or parsed throws IOException; a missing or wrong signature gives false.
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Empty data or an empty signature returns false before the key is decoded, so a bad key
        // is reported only when both are present.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.")
            return false
        }
        return verify(generatePublicKey(base64PublicKey), signedData, signature)
    }

    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            // A character outside base64 or bad padding throws IllegalArgumentException, which is
            // turned into an IOException below.
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // RSA is on every device: without it nothing can be checked.
            throw RuntimeException(e)
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid key: not base64", e)
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification: $e", e)
        }
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        // A signature that isn't base64 gives false, not an exception, unlike a bad key.
        val signatureBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "Base64 decoding failed.")
            return false
        }
        return try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureAlgorithm.initVerify(publicKey)
            // toByteArray encodes with UTF-8, so these bytes must match the ones the store signed.
            signatureAlgorithm.update(signedData.toByteArray())
            signatureAlgorithm.verify(signatureBytes).also { if (!it) Log.w(TAG, "Signature verification failed.") }
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            // initVerify throws InvalidKeyException when the key doesn't suit the algorithm; that
            // is reported as a failed check.
            Log.w(TAG, "Invalid key specification.")
            false
        } catch (e: SignatureException) {
            Log.w(TAG, "Signature exception.")
            false
        }
    }
}
