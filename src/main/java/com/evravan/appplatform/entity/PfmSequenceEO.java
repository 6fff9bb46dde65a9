/*
 * Maps one PFM_SEQUENCES row: a named counter with a start number and a last number, plus its own
 * generated key. The entity only stores these values. Moving lastNumber forward and saving the
 * change is left to the caller.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "PFM_SEQUENCES")
public final class PfmSequenceEO extends AppEO {
	/**
	 * The row's own key comes from SEQUENCE_ID_SEQ on first persist and is separate from the
	 * counter values below.
	 */
	@Id
	@Column(name = "SEQUENCE_ID")
	@SequenceGenerator(name = "generator", sequenceName = "SEQUENCE_ID_SEQ")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int sequenceId;
	@Column(name = "SEQUENCE_NAME")
	private String sequenceName;
	@Column(name = "START_NUMBER")
	private int startNumber;
	/**
	 * This is a plain int, so it wraps to a negative value if a caller keeps incrementing it past
	 * Integer.MAX_VALUE.
	 */
	@Column(name = "LAST_NUMBER")
	private int lastNumber;

	public int getSequenceId() {
		return this.sequenceId;
	}

	public void setSequenceId(final int sequenceId) {
		this.sequenceId = sequenceId;
	}

	public String getSequenceName() {
		return this.sequenceName;
	}

	public void setSequenceName(final String sequenceName) {
		this.sequenceName = sequenceName;
	}

	public int getStartNumber() {
		return this.startNumber;
	}

	public void setStartNumber(final int startNumber) {
		this.startNumber = startNumber;
	}

	public int getLastNumber() {
		return this.lastNumber;
	}

	public void setLastNumber(final int lastNumber) {
		this.lastNumber = lastNumber;
	}
}
