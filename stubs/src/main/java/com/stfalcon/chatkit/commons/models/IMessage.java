// Stand-in for stfalcon ChatKit's IMessage (com.stfalcon.chatkit.commons.models): one chat message.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
