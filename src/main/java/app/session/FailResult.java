/*
 * An ActionResult that carries only a status code, with no added fields.
 */
package app.session;

import app.result.ActionResult;

public final class FailResult extends ActionResult {

	public FailResult(int code) {
		super(code);
	}
}
