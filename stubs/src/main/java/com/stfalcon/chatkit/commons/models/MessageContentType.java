// Stand-in for stfalcon ChatKit's MessageContentType (com.stfalcon.chatkit.commons.models): marks a
// message with non-text content; Image adds the picture's address.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        String getImageUrl();
    }
}
