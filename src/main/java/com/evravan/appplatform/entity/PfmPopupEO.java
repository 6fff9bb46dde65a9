/*
 * Maps one PFM_POPUPS row, a popup definition for an object, together with its filters, lines and
 * criteria as child collections joined on POPUP_ID. All three sets are fetched through joins when
 * a popup is loaded. Saving or deleting the popup cascades to every child in them. The object's
 * name is not stored but is read by a subquery each time the row is loaded. The remaining fields,
 * such as the column lists and the class and method names, are plain strings.
 */
package com.evravan.appplatform.entity;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Formula;

@Entity
@Table(name = "PFM_POPUPS")
public final class PfmPopupEO extends AppEO {

    /**
     * The primary key comes from POPUP_ID_SEQ on first persist. Child rows reference this value
     * through their POPUP_ID column.
     */
    @Id
    @SequenceGenerator(name = "generator", sequenceName = "POPUP_ID_SEQ")
    @Column(name = "POPUP_ID")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
    private int popupId;
    @Column(name = "NAME")
    private String name;
    @Column(name = "POPUP_TYPE")
    private String popupType;
    /**
     * The object id is a plain int with no mapped relation, and pfmObjectName below is looked up
     * from it.
     */
    @Column(name = "OBJECT_ID")
    private int objectId;
    /**
     * This value is read-only and is computed by a subquery when the popup is loaded, where the
     * unqualified OBJECT_ID is this row's column. It is null when no pfm_objects row matches. A
     * value passed to setPfmObjectName is never written back, and the name is not refreshed after
     * objectId changes until the entity is reloaded.
     */
    @Formula("(select obj.object_name from pfm_objects obj where obj.object_id = OBJECT_ID)")
    private String pfmObjectName;
    /**
     * Each column list is one string, and any splitting of it is left to the caller.
     */
    @Column(name = "DISPLAY_COLUMNS")
    private String displayColumns;
    @Column(name = "RESULT_COLUMNS")
    private String resultColumns;
    @Column(name = "ARGUMENTS_TYPE")
    private String argumentsType;
    /**
     * Filters are fetched by join and cascade all operations. Unlike the line set they have no
     * orphan removal, so a filter taken out of this set is not deleted by that rule.
     */
    @Fetch ( FetchMode.JOIN )
    @OneToMany(cascade = { CascadeType.ALL }) 
    @JoinColumn(  name = "POPUP_ID",
	  insertable = true,
	  updatable = true,
	  nullable = true)
   private Set<PfmPopupFilterEO> filters;
    /**
     * The class and method names are stored as text, and nothing in this entity resolves or calls
     * them.
     */
    @Column(name = "CLASS_NAME")
    private String className;
    @Column(name = "METHOD_NAME")
    private String methodName;
    /**
     * With orphanRemoval, Hibernate deletes a line once it is removed from this set. Edit the
     * loaded set in place rather than passing a new collection to setPfmPopupLineSet, because
     * Hibernate rejects a flush where an orphan-removal collection is no longer referenced.
     */
    @Fetch (FetchMode.JOIN )
	@OneToMany(cascade = { CascadeType.ALL }, orphanRemoval = true)
	@JoinColumn(  name = "POPUP_ID",
	              insertable = true,
	              updatable = true,
	              nullable = true)
	private Set<PfmPopupLineEO> pfmPopupLineSet;
    /**
     * Criteria follow the same join-fetch and cascade rules as filters, again without orphan
     * removal.
     */
    @Fetch (FetchMode.JOIN)
	@OneToMany(cascade = { CascadeType.ALL })
	@JoinColumn(  name = "POPUP_ID",
	              insertable = true,
	              updatable = true,
	              nullable = true)
	private Set<PfmPopupCriteriaEO> pfmPopupCriteriaSet;
    @Column(name = "DISPLAY_NAME")
    private String displayName;

	public String getDisplayName() {
		return this.displayName;
	}
	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}
	public int getPopupId() {
		return this.popupId;
	}
	public void setPopupId(final int popupId) {
		this.popupId = popupId;
	}
	public String getName() {
		return this.name;
	}
	public void setName(final String name) {
		this.name = name;
	}
	public String getPopupType() {
		return this.popupType;
	}
	public void setPopupType(final String popupType) {
		this.popupType = popupType;
	}
	public int getObjectId() {
		return this.objectId;
	}
	public void setObjectId(final int objectId) {
		this.objectId = objectId;
	}
	public String getPfmObjectName() {
		return this.pfmObjectName;
	}
	public void setPfmObjectName(final String pfmObjectName) {
		this.pfmObjectName = pfmObjectName;
	}
	public String getDisplayColumns() {
		return this.displayColumns;
	}
	public void setDisplayColumns(final String displayColumns) {
		this.displayColumns = displayColumns;
	}
	public String getResultColumns() {
		return this.resultColumns;
	}
	public void setResultColumns(final String resultColumns) {
		this.resultColumns = resultColumns;
	}
	public String getArgumentsType() {
		return this.argumentsType;
	}
	public void setArgumentsType(final String argumentsType) {
		this.argumentsType = argumentsType;
	}
	public Set<PfmPopupFilterEO> getFilters() {
		return this.filters;
	}
	public void setFilters(final Set<PfmPopupFilterEO> filters) {
		this.filters = filters;
	}
	public String getClassName() {
		return this.className;
	}
	public void setClassName(final String className) {
		this.className = className;
	}
	public String getMethodName() {
		return this.methodName;
	}
	public void setMethodName(final String methodName) {
		this.methodName = methodName;
	}
	public Set<PfmPopupLineEO> getPfmPopupLineSet() {
		return this.pfmPopupLineSet;
	}
	public void setPfmPopupLineSet(final Set<PfmPopupLineEO> pfmPopupLineSet) {
		this.pfmPopupLineSet = pfmPopupLineSet;
	}
	public Set<PfmPopupCriteriaEO> getPfmPopupCriteriaSet() {
		return this.pfmPopupCriteriaSet;
	}
	public void setPfmPopupCriteriaSet(
			final Set<PfmPopupCriteriaEO> pfmPopupCriteriaSet) {
		this.pfmPopupCriteriaSet = pfmPopupCriteriaSet;
	}
}
