/*
 * Base type for one piece of shared content. It has a numeric type code and a position id that is
 * used to suffix its Bundle keys.
 */
package com.aldevia.openapi;

import android.os.Bundle;

public abstract class ContentObject {
	abstract public int getType();

	private int id = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public abstract void fromBundle(Bundle bundle);

	public abstract void toBundle(Bundle bundle);
}
