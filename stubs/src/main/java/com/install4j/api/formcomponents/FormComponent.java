/*
 * Stand-in for the install4j installer runtime (the host that loads the
 * installer actions and scripts of 001_tf); not the real library.
 */
package com.install4j.api.formcomponents;

public interface FormComponent
{
}
