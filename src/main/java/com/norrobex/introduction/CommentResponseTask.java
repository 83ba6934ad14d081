/*
 * Routes a finished request's parsed response to the reply page handler for its function id:
 * comment list, send comment or agree. Unknown ids are ignored.
 */
package com.norrobex.introduction;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.HotCommentList;

// 异步处理结果
class CommentResponseTask implements Runnable {
    final CommentReplyActivity owner;
    private final ProtocolResponse response;
    private final NetRequest2 result;

    CommentResponseTask(CommentReplyActivity p_Owner, NetRequest2 p_Result, ProtocolResponse p_Data) {
        owner = p_Owner;
        result = p_Result;
        response = p_Data;
    }

    @Override
    public void run() {
        switch (result.getFunId()) {
            case 4573: {// 评论列表
                // The cast relies on this function id always carrying a HotCommentList response.
                HotCommentList commentList = (HotCommentList) response;
                owner.handleCommentList(result, commentList);
                break;
            }
            case 4572:// 发表评论
                owner.handleSendResult(result, response);
                break;
            case 4574:// 点赞回复
                owner.handleAgreeResult(result, response);
                break;
            default:
                break;
        }
    }
}
