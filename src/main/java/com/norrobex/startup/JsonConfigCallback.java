/*
 * Receives the remote config reply from Bootstrap.requestConfig and passes its text content to
 * JsonConfigParser; errors and lost connections are ignored.
 */
package com.norrobex.startup;

import com.norrobex.config.JsonConfigParser;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;

class JsonConfigCallback implements RequestListener {
    @Override
    public void finish(NetRequest2 request) {
    }

    @Override
    public void notNetConnection(NetRequest2 request) {

    }

    @Override
    public void error(final NetRequest2 request) {

    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        // Only a non-null CommentResponse is parsed; any other response type is dropped with no
        // effect.
        if(response != null) {
            if(response instanceof CommentResponse) {
                CommentResponse response2 = (CommentResponse) response;
                String content = response2.getContent();
                try {
                    // Malformed JSON only prints a stack trace; nothing is rethrown to the request
                    // layer.
                    JsonConfigParser parser = new JsonConfigParser(content);
                    parser.parse();
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }
}
