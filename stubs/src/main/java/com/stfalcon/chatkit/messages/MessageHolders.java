// Stand-in for stfalcon ChatKit's MessageHolders (com.stfalcon.chatkit.messages): which view holder class and
// layout show each kind of message (incoming/outgoing text and image, plus registered content types), and
// the base holders that bind the text, time and picture views (ids messageText, messageTime, image).
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageHolders {
    /**
     * View types here are built from these constants plus the registration index, and negated for
     * outgoing messages. ChatKit uses its own constants and also has a date-header type, which
     * this stub lacks.
     */
    private static final int TEXT = 1, IMAGE = 2, CUSTOM = 10;

    /** Tells whether a message is of a registered content type. */
    public interface ContentChecker<M extends IMessage> {
        boolean hasContentFor(M message, byte type);
    }

    private static class Config {
        Class<? extends BaseMessageViewHolder> holder;
        int layout;
        Object payload;

        Config(Class<? extends BaseMessageViewHolder> holder, int layout, Object payload) {
            this.holder = holder;
            this.layout = layout;
            this.payload = payload;
        }
    }

    /**
     * Each default layout id is 0, which the inflater cannot load. So each kind of message that is
     * shown needs its layout set first, whereas ChatKit's defaults point at its own item layouts.
     */
    private Config incomingText = new Config(IncomingTextMessageViewHolder.class, 0, null);
    private Config outcomingText = new Config(OutcomingTextMessageViewHolder.class, 0, null);
    private Config incomingImage = new Config(IncomingImageMessageViewHolder.class, 0, null);
    private Config outcomingImage = new Config(OutcomingImageMessageViewHolder.class, 0, null);
    private final List<Byte> types = new ArrayList<>();
    private final List<Config[]> typeConfigs = new ArrayList<>();
    private final List<ContentChecker> checkers = new ArrayList<>();

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        return setIncomingTextConfig(holder, layout, null);
    }

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder> holder, int layout, Object payload) {
        incomingText = new Config(holder, layout, payload);
        return this;
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        return setOutcomingTextConfig(holder, layout, null);
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder> holder, int layout, Object payload) {
        outcomingText = new Config(holder, layout, payload);
        return this;
    }

    public MessageHolders setIncomingImageConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        return setIncomingImageConfig(holder, layout, null);
    }

    public MessageHolders setIncomingImageConfig(Class<? extends BaseMessageViewHolder> holder, int layout, Object payload) {
        incomingImage = new Config(holder, layout, payload);
        return this;
    }

    public MessageHolders setOutcomingImageConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        return setOutcomingImageConfig(holder, layout, null);
    }

    public MessageHolders setOutcomingImageConfig(Class<? extends BaseMessageViewHolder> holder, int layout, Object payload) {
        outcomingImage = new Config(holder, layout, payload);
        return this;
    }

    public MessageHolders registerContentType(byte type, Class<? extends BaseMessageViewHolder> incomingHolder, int incomingLayout,
                                              Class<? extends BaseMessageViewHolder> outcomingHolder, int outcomingLayout,
                                              ContentChecker checker) {
        return registerContentType(type, incomingHolder, null, incomingLayout, outcomingHolder, null, outcomingLayout, checker);
    }

    public MessageHolders registerContentType(byte type, Class<? extends BaseMessageViewHolder> incomingHolder, Object incomingPayload,
                                              int incomingLayout, Class<? extends BaseMessageViewHolder> outcomingHolder,
                                              Object outcomingPayload, int outcomingLayout, ContentChecker checker) {
        // The type is not checked here, but ChatKit rejects a type of 0 with an
        // IllegalArgumentException.
        types.add(type);
        typeConfigs.add(new Config[]{new Config(incomingHolder, incomingLayout, incomingPayload),
                new Config(outcomingHolder, outcomingLayout, outcomingPayload)});
        checkers.add(checker);
        return this;
    }

    /** View type of a message: positive for incoming, negative for the user's own. */
    @SuppressWarnings("unchecked")
    int getViewType(IMessage message, String senderId) {
        boolean outgoing = message.getUser() != null && senderId != null && senderId.equals(message.getUser().getId());
        int kind = TEXT;
        for (int i = 0; i < types.size(); i++) {
            if (checkers.get(i).hasContentFor(message, types.get(i))) {
                kind = CUSTOM + i;
                break;
            }
        }
        if (kind == TEXT && message instanceof MessageContentType.Image
                && ((MessageContentType.Image) message).getImageUrl() != null) {
            kind = IMAGE;
        }
        return outgoing ? -kind : kind;
    }

    BaseMessageViewHolder create(ViewGroup parent, int viewType) {
        boolean outgoing = viewType < 0;
        int kind = Math.abs(viewType);
        Config config;
        if (kind >= CUSTOM) config = typeConfigs.get(kind - CUSTOM)[outgoing ? 1 : 0];
        else if (kind == IMAGE) config = outgoing ? outcomingImage : incomingImage;
        else config = outgoing ? outcomingText : incomingText;
        View view = LayoutInflater.from(parent.getContext()).inflate(config.layout, parent, false);
        try {
            try {
                Constructor<? extends BaseMessageViewHolder> c = config.holder.getDeclaredConstructor(View.class, Object.class);
                c.setAccessible(true);
                return c.newInstance(view, config.payload);
            } catch (NoSuchMethodException e) {
                Constructor<? extends BaseMessageViewHolder> c = config.holder.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return c.newInstance(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create holder " + config.holder, e);
        }
    }

    /** Base of every message holder: the payload given with its config and the bound message. */
    public abstract static class BaseMessageViewHolder<M extends IMessage> extends RecyclerView.ViewHolder {
        protected Object payload;
        ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        public BaseMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public abstract void onBind(M message);

        protected ImageLoader getImageLoader() {
            return imageLoader;
        }

        /** A view of the item layout by its id name, or null. */
        protected <V extends View> V find(String idName) {
            int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
            return id == 0 ? null : itemView.<V>findViewById(id);
        }
    }

    /** Binds the message text and its time. */
    public static class TextMessageViewHolder<M extends IMessage> extends BaseMessageViewHolder<M> {
        protected TextView text;
        protected TextView time;

        public TextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            text = find("messageText");
            time = find("messageTime");
        }

        @Override
        public void onBind(M message) {
            if (message == null) return;
            if (text != null) text.setText(message.getText());
            if (time != null && message.getCreatedAt() != null) {
                time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
            }
        }
    }

    /**
     * Binds just like the outgoing holder. ChatKit's incoming holders also load the author's
     * avatar through the image loader, which this stub never does.
     */
    public static class IncomingTextMessageViewHolder<M extends IMessage> extends TextMessageViewHolder<M> {
        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingTextMessageViewHolder<M extends IMessage> extends TextMessageViewHolder<M> {
        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    /** Binds the time and has the image loader put the message's picture in the image view. */
    public static class ImageMessageViewHolder<M extends MessageContentType.Image> extends TextMessageViewHolder<M> {
        protected ImageView image;

        public ImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            image = find("image");
        }

        @Override
        public void onBind(M message) {
            // Since this extends the text holder, it also fills messageText when the layout has
            // that view. ChatKit's image holders set the time and picture but leave the text
            // alone.
            super.onBind(message);
            if (message != null && image != null && imageLoader != null) {
                imageLoader.loadImage(image, message.getImageUrl(), getPayloadForImageLoader(message));
            }
        }

        protected Object getPayloadForImageLoader(M message) {
            return null;
        }
    }

    public static class IncomingImageMessageViewHolder<M extends MessageContentType.Image> extends ImageMessageViewHolder<M> {
        public IncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingImageMessageViewHolder<M extends MessageContentType.Image> extends ImageMessageViewHolder<M> {
        public OutcomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }
}
