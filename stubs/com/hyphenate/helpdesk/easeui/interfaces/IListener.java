// Stand-in for com.hyphenate.helpdesk.easeui.interfaces.IListener of the Easemob customer-service
// (helpdesk) UI kit, which no registry serves: a receiver of named events.
package com.hyphenate.helpdesk.easeui.interfaces;

public interface IListener {
    void notifyEvent(String eventType, Object obj);
}
