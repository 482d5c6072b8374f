/*
 * Stand-in for the install4j installer runtime (the host that loads the
 * installer actions and scripts of 001_tf); not the real library.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.InstallerScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A screen whose panel the host puts into the installer window.
 */
public class SystemScreen implements InstallerScreen
{
  private JPanel panel = new JPanel();

  public JComponent createComponent()
  {
    return panel;
  }
}
