/*
 * Checks MessageHasher's hex digests of "abc" for its default algorithm and for a named one. It
 * also checks that null input gives a null result and that an unknown algorithm name fails in the
 * constructor.
 */
package com.tf.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.NoSuchAlgorithmException;

import org.junit.Test;

public class MessageHasherTest
{
  @Test
  public void hexDigestWithDefaultAndNamedAlgorithm() throws Exception
  {
    assertEquals("900150983cd24fb0d6963f7d28e17f72",
        new MessageHasher().computeHexDigest("abc"));
    assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
        new MessageHasher("SHA-1").computeHexDigest("abc"));
    assertNull(new MessageHasher().computeHexDigest(null));
  }

  @Test(expected = NoSuchAlgorithmException.class)
  public void unknownAlgorithmThrowsAtConstruction() throws Exception
  {
    new MessageHasher("NO-SUCH-HASH");
  }
}
