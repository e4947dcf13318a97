/*
 * Builds the two feedback calls, sends them through NetworkClient and turns each reply into a
 * message on the caller's handler. The message carries the same request object, so the receiver
 * can tell from the object's type which call finished. For question types, the parsed labels are
 * stored into the request before the message goes out. The body of a submit reply is not read.
 */
package com.ss.union.sdk.feedback.presenter;

import android.app.Activity;

import com.ss.union.gamecommon.net.NetworkClient;
import com.ss.union.gamecommon.net.RequestCallback;
import com.ss.union.gamecommon.net.RequestError;
import com.ss.union.gamecommon.net.RequestParam;
import com.ss.union.gamecommon.util.LoginHelper;
import com.ss.union.sdk.feedback.request.FeedbackSubmitRequest;
import com.ss.union.sdk.feedback.request.QuestionTypesRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the feedback calls on NetworkClient's thread and replies on the given handler: what 10 on
 * success, 11 on failure, obj = the request itself.
 */
public class FeedbackPresenter {

    public FeedbackPresenter(Activity activity) {
    }

    public void request(LoginHelper handler, QuestionTypesRequest request) {
        // The call sends no parameters of its own, so the path alone selects it.
        send("/feedback/question_types", new ArrayList<RequestParam>(), handler, request);
    }

    public void request(LoginHelper handler, FeedbackSubmitRequest request) {
        List<RequestParam> params = new ArrayList<>();
        // The chosen type's label and the text are sent as two named parameters.
        params.add(new RequestParam("question_type", request.questionType));
        params.add(new RequestParam("content", request.content));
        send("/feedback/submit", params, handler, request);
    }

    private void send(String url, List<RequestParam> params, final LoginHelper handler, final Object request) {
        NetworkClient.getInstance().request(url, params, new RequestCallback() {
            @Override
            public void onSuccess(String body) {
                // The result stays 10 (success) unless parsing the question types fails below.
                int what = 10;
                if (request instanceof QuestionTypesRequest) {
                    try {
                        ((QuestionTypesRequest) request).setQuestionTypes(parseTypes(body));
                    } catch (JSONException e) {
                        // A reply without data.types turns an HTTP success into code 11, so the
                        // handler sees it the same way as a network error.
                        what = 11;
                    }
                }
                // The request goes out as obj so the receiver can read the parsed types from it.
                handler.obtainMessage(what, request).sendToTarget();
            }

            @Override
            public void onError(RequestError error) {
                handler.obtainMessage(11, request).sendToTarget();
            }
        });
    }

    private static List<String> parseTypes(String body) throws JSONException {
        // The body must have the shape {"data":{"types":[...]}}. A missing key or a wrong type
        // throws JSONException; for example, {"data":{}} fails at getJSONArray.
        JSONArray types = new JSONObject(body).getJSONObject("data").getJSONArray("types");
        List<String> result = new ArrayList<>();
        for (int i = 0; i < types.length(); i++) {
            result.add(types.getString(i));
        }
        return result;
    }
}
