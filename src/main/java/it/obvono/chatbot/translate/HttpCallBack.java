package it.obvono.chatbot.translate;

/**
 * Callback receiving an HTTP request's outcome, success or failure, as strings.
 */
public interface HttpCallBack {
    /**
     * 请求成功的回调
     *
     * @param result 回调参数
     */
    void onSuccess(String result);

    /**
     * 请求失败的回调
     *
     * @param msg 错误信息
     */
    void onFailure(String msg);
}
