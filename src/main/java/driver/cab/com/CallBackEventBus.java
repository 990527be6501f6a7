package driver.cab.com;

import driver.cab.com.ui.fragments.dummy.ModelSignUpPicture;

/**
 * Posted on the EventBus when a document was added in OtherDocumentDialogFragment.
 */
public class CallBackEventBus {
    private final ModelSignUpPicture list;

    public CallBackEventBus(ModelSignUpPicture list) {
        this.list = list;
    }

    public ModelSignUpPicture getList() {
        return list;
    }
}
