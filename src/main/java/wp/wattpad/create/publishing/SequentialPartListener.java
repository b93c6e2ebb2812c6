package wp.wattpad.create.publishing;

import java.util.List;

import wp.wattpad.internal.model.parts.MyPart;

// works through the list one part at a time
class SequentialPartListener implements MyWorksManager.PartUnpublishListener
{
	final MyWorksManager manager;
	final List remainingParts;
	final MyWorksManager.PublishCallback callback;

	SequentialPartListener(MyWorksManager manager, List remainingParts, MyWorksManager.PublishCallback callback) {
		this.manager = manager;
		this.remainingParts = remainingParts;
		this.callback = callback;
	}

	@Override
	public void onPartUnpublished(MyPart part) {
		// The finished part must be at index 0, and the list must be modifiable. The same list
		// object is passed on to the next round.
		this.remainingParts.remove(0);  // drop the part that just finished
		if (this.remainingParts.size() == 0) {
			if (this.callback != null) {
				this.callback.onPartsPublished();
			}
			return;
		}
		this.manager.unpublishParts(this.remainingParts, this.callback);	 // continue with the remaining parts
	}

	@Override
	public void onPartUnpublishFailed(MyPart part, String errorMessage){
		// On an error the chain stops, and the parts not yet done stay in remainingParts.
		if (this.callback != null) {
			this.callback.onPublishError(errorMessage);
		}
		return;
	}
}
