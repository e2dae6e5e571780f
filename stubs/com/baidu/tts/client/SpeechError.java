/*
 * Stand-in for Baidu's synthesizer error: a code and its description.
 */
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
