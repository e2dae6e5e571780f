/*
 * Holds the shared keys for intent extras and text-to-speech settings, the action names for local
 * broadcasts about brain loading and answers, the brain status codes, and fixed per-character
 * lookup tables. getCurrentSpeaker turns a character index into one of eight four-element string
 * arrays. The drawable arrays imgs and bgs also hold eight entries each, so all three cover
 * indexes 0 through 7. Every member is static and nothing here holds changing state.
 */
package it.obvono.chatbot;

public final class Constants {

  public static final String EXTRA_INFILE = "infile";
  public static final String EXTRA_OUTFILE = "outfile";
  public static final String EXTRA_PROP = "prop";
  public static final String EXTRA_NLU = "nlu";
  public static final String EXTRA_SAMPLE = "sample";
  public static final String EXTRA_VAD = "vad";
  public static final String EXTRA_LANGUAGE = "language";

  public static final String EXTRA_SOUND_START = "sound_start";
  public static final String EXTRA_SOUND_END = "sound_end";
  public static final String EXTRA_SOUND_SUCCESS = "sound_success";
  public static final String EXTRA_SOUND_ERROR = "sound_error";
  public static final String EXTRA_SOUND_CANCEL = "sound_cancel";

  public static final String EXTRA_LICENSE_FILE_PATH = "license-file-path";
  public static final String EXTRA_OFFLINE_ASR_BASE_FILE_PATH = "asr-base-file-path";
  public static final String EXTRA_OFFLINE_LM_RES_FILE_PATH = "lm-res-file-path";
  public static final String EXTRA_OFFLINE_SLOT_DATA = "slot-data";

  public static final String TTS_SPEAKER="ttsspeaker";
  public final static int defaultSpeaker=3;
  public final static String TTS_VOLUME="ttsvolume";
  public final static String TTS_SPEED="ttsspeed";
  public final static String TTS_PITCH="ttspitch";


  public static final String EXTRA_BRAIN_STATUS = "com.talking.friends.BRAIN_STATUS";
  public static final String EXTRA_BRAIN_ANSWER = "com.talking.friends.EXTRA_BRAIN_ANSWER";
  public static final String APPList_GooglePlay="Talk+to+me";
  public static final String SHOWBOTIMAGE="showbotImage";
  /**
   * These action strings are used as intent actions on local broadcasts; LoadingActivity filters
   * on BROADCAST_ACTION_UPDATELOADING and BROADCAST_ACTION_COMPLETELOAD.
   */
  public final static String BROADCAST_ACTION_BRAIN_ANSWER = "com.talking.friends.BROADCAST_ACTION_BRAIN_ANSWER";
  public final static String BROADCAST_ACTION_LOGGER = "com.talking.friends.BROADCAST_ACTION_LOGGER";
  public final static String BROADCAST_ACTION_BRAIN_STATUS = "com.talking.friends.BROADCAST_ACTION_BRAIN_STATUS";

  public final static String BROADCAST_ACTION_UPDATELOADING = "com.talking.friends.BROADCAST_ACTION_UPDATELOADING";
  public final static String BROADCAST_ACTION_COMPLETELOAD = "com.talking.friends.BROADCAST_ACTION_COMPLETELOAD";
  /**
   * This is the extra key for the int percentage on an update-loading broadcast. LoadingActivity
   * reads it with a default of 0.
   */
  public final static String LOADINGPROGRES="com.talking.friends.LOADING_PROGRESS";

  public final static String EXTENDED_LOGGER_INFO = "com.talking.friends.LOGGER_INFO";



  /**
   * The two brain states are told apart by sign: a negative code while loading and a positive one
   * once loaded.
   */
  public static final int STATUS_BRAIN_LOADING = -1;
  public static final int STATUS_BRAIN_LOADED = 1;

  /**
   * Each index from 0 to 7 selects its own array. Any other value falls to the default and yields
   * bossSpeaker, the same as index 0. For example, -1 or 8 both return bossSpeaker and do not
   * throw.
   */
  public static String[] getCurrentSpeaker(int currentFriend){
    String[] result;
    switch (currentFriend){
      case 0:
        result=bossSpeaker;
        break;
      case 1:
        result=doctorSpeaker;
        break;
      case 2:
        result=girlyelloSpeaker;
        break;
      case 3:
        result=girlbrowSpeaker;
        break;
      case 4:
        result=manSpeaker;
        break;
      case 5:
        result=redactorSpeaker;
        break;
      case 6:
        result=waiterSpeaker;
        break;
      case 7:
        result=womanSpeaker;
        break;

      default:
        result=bossSpeaker;
        break;
    }
    return result;
  }

  /**
   * The eight drawable ids are indexed 0 to 7, the same range that getCurrentSpeaker handles
   * explicitly.
   */
  public static final int[] imgs={R.drawable.boss,R.drawable.doctor,R.drawable.gerl_in_black,
          R.drawable.gerl_in_red,R.drawable.man,R.drawable.redactor,R.drawable.waiter,R.drawable.woman};

  public static final int[] bgs={R.drawable.bg1,R.drawable.bg2,R.drawable.bg3,R.drawable.bg4,R.drawable.bg5,R.drawable.bg6,R.drawable.bg7,R.drawable.bg8};
  /**
   * Each speaker array holds exactly four strings. Code that reads them by position relies on
   * every array keeping that length.
   */
  public static final String[] bossSpeaker={"1","9","4","2"};
  public static final String[] doctorSpeaker={"1","9","3","1"};
  public static final String[] girlyelloSpeaker={"0","9","6","8"};
  public static final String[] girlbrowSpeaker={"0","9","4","2"};
  public static final String[] manSpeaker={"1","9","5","7"};
  public static final String[] redactorSpeaker={"1","9","2","4",};
  public static final String[] waiterSpeaker={"1","9","7","5"};
  public static final String[] womanSpeaker={"0","9","7","4"};

}
