/*
 * Timer task that sends InformService's shared protocolRequest on each scheduled run.
 */
package jb.activity.mbook.business.push;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final InformService service;

    HeartbeatTask(InformService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.protocolRequest.send();
    }
}
