// Stand-in for the UCS IM SDK (com.ucsrtcim): a conversation with one target (an account or a
// robot's device id), passed between screens as an Intent extra.
package com.ucsrtcim.data.db;

import com.ucsrtcim.data.CategoryId;

import java.io.Serializable;

public class ConversationInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String targetId;
    /** The CategoryId ordinal. */
    private int categoryId;
    private String conversationTitle;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public CategoryId getCategoryId() {
        CategoryId[] all = CategoryId.values();
        return categoryId >= 0 && categoryId < all.length ? all[categoryId] : CategoryId.PERSONAL;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryId(CategoryId categoryId) {
        this.categoryId = categoryId.ordinal();
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }
}
