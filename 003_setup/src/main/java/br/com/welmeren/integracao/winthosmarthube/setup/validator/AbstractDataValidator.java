package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import com.izforge.izpack.api.installer.DataValidator;

/** Base dos validadores do instalador; guarda a mensagem de erro ou aviso.
 * 
 */
abstract class AbstractDataValidator implements DataValidator {
	
	/**
	 * Single message used for both error and warning ids; each subclass sets it just before
	 * returning a non-OK status.
	 */
	private String mensagem;
	
	void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	/* (non-Javadoc)
	 * @see com.izforge.izpack.api.installer.DataValidator#getErrorMessageId()
	 */
	@Override
	public String getErrorMessageId() {
		return this.mensagem;
	}

	/* (non-Javadoc)
	 * @see com.izforge.izpack.api.installer.DataValidator#getWarningMessageId()
	 */
	@Override
	public String getWarningMessageId() {
		return this.mensagem;
	}

	/* (non-Javadoc)
	 * @see com.izforge.izpack.api.installer.DataValidator#getDefaultAnswer()
	 */
	@Override
	public boolean getDefaultAnswer() {
		// Default answer true makes the installer continue by default when a warning is shown.
		return true;
	}
	
	public String getMensagem() {
		return mensagem;
	}

}
