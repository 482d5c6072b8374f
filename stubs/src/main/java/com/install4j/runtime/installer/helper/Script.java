/*
 * Stand-in for the install4j installer runtime (the host that loads the
 * installer actions and scripts of 001_tf); not the real library.
 */
package com.install4j.runtime.installer.helper;

/**
 * A compiled script; the host calls evaluate with the arguments of the
 * place the script is used in.
 */
public abstract class Script
{
  protected abstract Object evaluate(Object[] args) throws Exception;
}
