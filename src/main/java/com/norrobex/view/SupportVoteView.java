/*
 * Shows a two-option vote for a ProtocolItem question and lets the user cast one vote.
 * setQuestion, or its alias setData, sets the title and either binds the vote info already on the
 * question or fetches the question with loadQuestion, whose response comes back through
 * handleData, is parsed in loadVoteJson and is stored on the question before binding. Tapping
 * either option image runs voteChoice, which posts a signed vote and, on success, raises that
 * option's count locally, marks the question voted and redraws the bar. mQuestion must be set
 * before any load or tap, and the context must be an Activity because handleData casts it.
 */
package com.norrobex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetListener;
import com.norrobex.net.NetRequest;
import com.norrobex.net.Request;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.data.VoteInfo;
import com.norrobex.protocol.data.VoteOption;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.user.UserLoginActivity;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.FileNameUtil;
import com.norrobex.util.Logger;
import com.norrobex.util.ToastUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportVoteView extends FrameLayout implements View.OnClickListener, RequestListener {
    
    Context mContext;
    /**
     * The question being shown; its VoteInfo is the state every method reads and updates.
     */
    ProtocolItem mQuestion;
    /**投票信息**/
    private VoteInfo mVoteInfo;
    /**标题**/
    private TextView mTitleView;
    /**选择一**/
    private TextView mChoice1View;
    /**选择二**/
    private TextView mChoice2View;
    /**选择一人数**/
    private TextView mNum1View;
    /**选择二人数**/
    private TextView mNum2View;
    /**投票进度条**/
    private ProgressBar mProgressBar;
    private ImageView mImage1;
    private ImageView mImage2;
    
    public SupportVoteView(Context context) {
        super(context);
        initView(context);
    }
    
    public SupportVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        this.inflate(mContext, R.layout.layout_support_vote_view, this);
        this.setBackgroundResource(R.color.white);
        // 10 dp on the left and right, 1 px on top, 8 dp at the bottom.
        this.setPadding(ActivityUtil.dip2px(mContext, 10.0F), 1, ActivityUtil.dip2px(mContext, 10.0F), ActivityUtil.dip2px(mContext, 8.0F));
        mTitleView = (TextView) findViewById(R.id.mTextViewSupportTitle);
        mChoice1View = (TextView) findViewById(R.id.mTextViewSuppor1);
        mChoice2View = (TextView) findViewById(R.id.mTextViewSuppor2);
        mNum1View = (TextView) findViewById(R.id.mTextViewSupportNum1);
        mNum2View = (TextView) findViewById(R.id.mTextViewSupportNum2);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBarSupport);
        mImage1 = (ImageView) findViewById(R.id.mImageViewSupport1);
        mImage2 = (ImageView) findViewById(R.id.mImageViewSupport2);
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
    }
    
    /**
     * Only called from onClick, after it has checked that the question's vote info exists.
     */
    private void voteChoice(final TextView voteView,final VoteOption option) {
        // Once the flag is set after a successful vote, further taps only show this toast and send
        // nothing.
        if(mQuestion.getVoteInfo().isVoted()) {
            ToastUtil.showToast(mContext, "您已经投过票了", 0);
        }else {
            if(TextUtils.isEmpty(AppConfig.getUserToken())) {
                ToastUtil.showShortToast(mContext, "请登录后再进行投票~~");
                // Opens the login screen; the vote is not resent after logging in, so the user
                // must tap again.
                mContext.startActivity(new Intent(mContext,UserLoginActivity.class));
            }else {
                StringBuilder stb = new StringBuilder();
                // The sign input is "android" plus the user token, the question id and a fixed
                // suffix, run through FileNameUtil.encode; if encoding throws, sign stays empty
                // and the request is still sent.
                stb.append("android").append(AppConfig.getUserToken()).append(mQuestion.getId()).append("VOTE_SIGN_SALT_PLACEHOLDER");
                String sign ="";
                try {
                    sign = FileNameUtil.encode(stb.toString(), false);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                JSONArray array = new JSONArray();
                JSONObject objParam = new JSONObject();
                // choices holds only the tapped option's id.
                array.put(option.getId());
                try {
                    objParam.put("sign", sign);
                    objParam.put("choices", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetRequest request = new NetRequest();
                request.setMethod(HttpMethod.POST);
                request.setUrl("/v1/question/"+mQuestion.getId()+"/vote?");
                request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
                request.setContentType("application/json;charset=utf-8");
                // The sign and the choices travel together as the JSON object under the body
                // parameter data.
                request.addBodyParam("data",objParam);
                request.setNetListener(new NetListener() {
                    
                    @Override
                    public void onSucess(NetRequest request, ProtocolResponse response) {
                        // Codes 600000, 5 and 2 get the same handling here and in handleData: the
                        // stored token is cleared and the server's notice is shown.
                        if (response.getCode() == 600000 || response.getCode() == 5 || response.getCode() == 2) {
                            AppConfig.clearUserToken();
                            String notice = VoteReply.notice(response);
                            ToastUtil.showToast(mContext, notice, Toast.LENGTH_SHORT);
                        }
                        else if (response.getCode() == 0) {
                            // The count is updated locally instead of reloading; an option showing
                            // 7 becomes 8 and is stored back as the string "8".
                            int voleCount = Integer.valueOf(option.getCount())+1;
                            option.setCount(Integer.toString(voleCount));
                            String toastContent = VoteReply.notice(response);
                            ToastUtil .showShortToast(mContext, toastContent);
                            // After this, voteChoice refuses further taps on this question without
                            // sending a request.
                            mQuestion.getVoteInfo().setVoted(true);
                            refreshProgress();
                           
                        }else {
                            String toastContent = VoteReply.notice(response);
                            ToastUtil .showShortToast(mContext, toastContent);
                        }
                    }
                    
                    // Network failures show nothing and leave the counts and the voted flag as
                    // they were.
                    @Override
                    public void onError(NetRequest request, int errorCode, int extra) {
                        
                    }
                });
                request.send();
            }
        }
    }
    
    private void bindVoteInfo(VoteInfo info) {
        // Fewer than two options leaves the labels and the bar untouched; only the first two
        // options are ever shown.
        if(info.getOptions().size()>1) {
            mChoice1View.setText(((VoteOption) info.getOptions().get(0)).getContent());
            mChoice2View.setText(((VoteOption) info.getOptions().get(1)).getContent());
            refreshProgress();
        }
    }


    /**
     * 加载投票
     * @param json 投票数据
     */
    private void loadVoteJson(String json) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
            mVoteInfo = new VoteInfo(jsonObj);
            // Stored on the question so a later setQuestion with the same item binds directly
            // instead of fetching again.
            mQuestion.setVoteInfo(mVoteInfo);
            bindVoteInfo(mVoteInfo);
        } catch (JSONException e) {
            // On bad JSON the question keeps its previous vote info, which may still be null, and
            // taps stay ignored.
            Logger.log("VoteLayout", "投票控件数据解析异常！！！");
            e.printStackTrace();
        }
    }
    
    final void refreshProgress() {
        // Needs at least two options, which bindVoteInfo checks before calling this.
        VoteOption option1 = (VoteOption) mQuestion.getVoteInfo().getOptions().get(0);
        VoteOption option2 = (VoteOption) mQuestion.getVoteInfo().getOptions().get(1);
        // The bar's maximum is the total vote count and its progress is the first option's count:
        // counts 30 and 10 give max 40 and progress 30, a bar three-quarters full.
        int max = option1.getCount()+option2.getCount();
        mProgressBar.setMax(max);
        mProgressBar.setProgress(option1.getCount());
        mNum1View.setText(option1.getCount()+"人");
        mNum2View.setText(option2.getCount()+"人");
    }
    
    public void loadQuestion() {
        NetRequest request = new NetRequest();
        request.setMethod(HttpMethod.GET);
        request.setUrl("/v1/question/"+mQuestion.getId()+"?");
        // The user token goes in the query parameter gg; results arrive through the
        // RequestListener methods below.
        request.addQueryParam("gg", AppConfig.getUserToken());
        request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
        request.setContentType("application/json;charset=utf-8");
        request.setListener(this);
        request.send();
        
    }
    
    public void setQuestion(ProtocolItem question) {
        
        // A null question is ignored and the previous one stays shown.
        if(question != null) {
            mQuestion = question;
            // Appending "" turns a null title into the text "null".
            mTitleView.setText(mQuestion.getTitle()+"");
            if(mQuestion.getVoteInfo() == null) {
                loadQuestion();
            }else {
                bindVoteInfo(mQuestion.getVoteInfo());
            }
        }
    }

    @Override
    public void error(Request request) {
        
    }

    @Override
    public void finish(Request request) {
        
    }

    @Override
    public void handleData(Request request, ProtocolResponse response) {
        // The response is posted to the UI thread through the Activity context because the
        // branches below touch views and show toasts.
        final ProtocolResponse info = response;
        ((Activity)mContext).runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
            if (info.getCode() == 600000 || info.getCode() == 5 || info.getCode() == 2) {
                AppConfig.clearUserToken();
                String notice = VoteReply.notice(info);
                ToastUtil.showToast(mContext, notice, Toast.LENGTH_SHORT);
            }
            else if (info.getCode() == 0) {
                // VoteReply.data gives the vote JSON text that loadVoteJson parses and binds.
                String vote = VoteReply.data(info);
                loadVoteJson(vote);
                
            }else {
                // Any other code is only logged and no vote info is stored.
                Logger.log("VoteLayout", "网络错误");
            }
                
            }
        });
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(Request request) {
        ToastUtil.showShortToast(mContext, R.string.net_error_tip);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until vote info has been supplied or loaded; image 1 votes for option 0
        // and image 2 for option 1.
        if(mQuestion.getVoteInfo() != null) {
            switch (v.getId()) {
            case R.id.mImageViewSupport1:
                voteChoice(mNum1View,(VoteOption) mQuestion.getVoteInfo().getOptions().get(0));
               
                break;
    
            case R.id.mImageViewSupport2:
                voteChoice(mNum2View,(VoteOption) mQuestion.getVoteInfo().getOptions().get(1));
              
                break;
    
            default:
                break;
            }
        }
    }

    /**
     * The feed binds its rows with setData.
     */
    public void setData(ProtocolItem question) {
        // Delegates unchanged to setQuestion, so a null row item keeps the previous question.
        setQuestion(question);
    }
}
