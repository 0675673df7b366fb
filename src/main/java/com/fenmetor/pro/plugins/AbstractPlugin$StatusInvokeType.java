package com.fenmetor.pro.plugins;

/**
   * Type of status requested from a plugin: its default settings or the state to save.
   */
  public enum  AbstractPlugin$StatusInvokeType {
    /**
     * DEFAULT_STATE is used for default settings, SAVE_STATE for saving.
     */
    DEFAULT_STATE , SAVE_STATE;
  }
