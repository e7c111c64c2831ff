/*
 * Loads HTML content from the server and shows it in one text view, with images fetched through
 * URLImageGetter. onCreate sets the layout, looks up tv_container and starts the request. The
 * success callback renders data.content as HTML only when errcode is 200 and data is present.
 * Otherwise the view keeps its layout text.
 */
package com.calveria.student.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.calveria.student.R;
import com.calveria.student.config.Config;
import com.calveria.student.netdata.JsonCallback;
import com.calveria.student.utils.URLImageGetter;

public class YinSiActivity extends AppCompatActivity {

    TextView tv_container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_si);
        tv_container=findViewById(R.id.tv_container);
        getZhuCe();
    }
    private void getZhuCe() {
        // The request carries no parameters and no tag, so it is not tied to this activity for
        // cancellation by tag.
        OkGo.<JSONObject>post(Config.GET_AGREEMENT)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        if(((int)body.get("errcode"))==200){
                            JSONObject data = body.getJSONObject("data");
                            if(data!=null){
                                // URLImageGetter receives the target view as well as the context,
                                // so images can be loaded into the same view that shows the text.
                                tv_container.setText(Html.fromHtml(data.getString("content"),new URLImageGetter(YinSiActivity.this,tv_container),null));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        // Errors are only logged. The screen shows no message and does not retry.
                        Log.e("cyp", "check: "+response.body());
                    }
                });
    }

}
