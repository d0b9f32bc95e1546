// Stand-in for owo-lib's CommandOpenedScreen: a marker for screens opened from a (client) command,
// which owo keeps open while the chat screen closes.
package io.wispforest.owo.ui.util;

public interface CommandOpenedScreen {}
