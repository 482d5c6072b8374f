/*
 * Wraps one MessageDigest, MD5 unless another algorithm name is given, and hashes byte arrays or
 * strings, returning strings hex-encoded by HexEncoder; null input yields null rather than a
 * digest.
 */
package com.tf.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageHasher
{
  private MessageDigest messageDigest;

  public MessageHasher(String algorithm) throws NoSuchAlgorithmException
  {
    this.messageDigest = MessageDigest.getInstance(algorithm);
  }

  public MessageHasher() throws NoSuchAlgorithmException
  {
    this.messageDigest = MessageDigest.getInstance("MD5");
  }

  public String computeHexDigest(String message)
  {
    if (message == null)
      return null;
    return HexEncoder.encode(computeDigest(message.getBytes()));
  }

  public byte[] computeDigest(byte[] message)
  {
    if (message == null)
      return null;
    // Reset clears any leftover state so the digest covers only this message, letting one instance
    // be reused call after call.
    this.messageDigest.reset();
    this.messageDigest.update(message);
    return this.messageDigest.digest();
  }
}
