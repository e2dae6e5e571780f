/*
 * Stand-in for Baidu's synthesizer engine modes.
 */
package com.baidu.tts.client;

public enum TtsMode {
    /**
     * Only MIX here; the SDK's enum also has ONLINE.
     */
    MIX
}
