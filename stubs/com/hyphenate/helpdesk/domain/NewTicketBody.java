// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk.domain;

/** The body of a new ticket (left message), serialised to JSON by the caller. */
public class NewTicketBody {
    private String subject;
    private String content;
    private CreatorBean creator;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CreatorBean getCreator() {
        return creator;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    public static class CreatorBean {
        private String name;
        private String phone;
        private String email;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
