/*
 * Maps one row of PFM_NODE_INFO as a JPA entity on top of AppEO. A row describes a node by name,
 * type, host, two port values and an SSL flag, plus fifteen generic text columns ENTITY1 to
 * ENTITY15. Its key comes from a custom generator class named on nodeId, so a caller may fix the
 * id itself before saving. Eager loading lets a loaded node be used after its session closes. The
 * class has only getters and setters and no behaviour.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Proxy;

/**
 * @purpose : Entity class for PFM_NODE_INFO table. Not proxied, because nodes are loaded by id and
 *          read after the session is closed.
 */
@Entity
@Table(name = "PFM_NODE_INFO")
@Proxy(lazy = false)
public class PfmNodeInfoEO extends AppEO {

	/**
	 * An id already set (for example when copying a node from the meta DB into an org DB) is kept;
	 * otherwise it is taken from NODE_ID_SEQ.
	 */
	@Id
	@Column(name = "NODE_ID")
	@GenericGenerator(name = "UseExistingOrGenerateIdGenerator", strategy = "com.evravan.appplatform.util.UseExistingOrGenerateIdGenerator", parameters = @Parameter(name = "sequence", value = "NODE_ID_SEQ"))
	@GeneratedValue(generator = "UseExistingOrGenerateIdGenerator")
	private int nodeId;

	/**
	 * NODE_NAME and NODE_TYPE are free strings, and the entity does not limit node types to any
	 * set.
	 */
	@Column(name = "NODE_NAME")
	private String nodeName;

	@Column(name = "NODE_TYPE")
	private String nodeType;

	@Column(name = "HOST_NAME")
	private String hostName;

	/**
	 * The port is stored twice with different types: PORT_NUMBER as an int that defaults to 0, and
	 * SERVER_PORT below as a string. This class does not relate the two.
	 */
	@Column(name = "PORT_NUMBER")
	private int portNumber;

	@Column(name = "SERVER_PORT")
	private String serverPort;

	/**
	 * A string flag, not a boolean, so the stored text is kept as written, and any comparison
	 * against it happens in the code that reads it.
	 */
	@Column(name = "IS_SSL_ENABLED")
	private String isSSLEnabled;

	/**
	 * ENTITY1 to ENTITY15 are fifteen text columns with identical mappings. This class gives them
	 * no meaning, so what each slot holds is decided by the code that fills it.
	 */
	@Column(name = "ENTITY1")
	private String entity1;

	@Column(name = "ENTITY2")
	private String entity2;

	@Column(name = "ENTITY3")
	private String entity3;

	@Column(name = "ENTITY4")
	private String entity4;

	@Column(name = "ENTITY5")
	private String entity5;

	@Column(name = "ENTITY6")
	private String entity6;

	@Column(name = "ENTITY7")
	private String entity7;

	@Column(name = "ENTITY8")
	private String entity8;

	@Column(name = "ENTITY9")
	private String entity9;

	@Column(name = "ENTITY10")
	private String entity10;

	@Column(name = "ENTITY11")
	private String entity11;

	@Column(name = "ENTITY12")
	private String entity12;

	@Column(name = "ENTITY13")
	private String entity13;

	@Column(name = "ENTITY14")
	private String entity14;

	@Column(name = "ENTITY15")
	private String entity15;

	/**
	 * The mapping annotations are on the fields, so Hibernate reads and writes the fields
	 * directly, and logic added to these accessors would not run during load or save.
	 */
	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public String getIsSSLEnabled() {
		return isSSLEnabled;
	}

	public void setIsSSLEnabled(String isSSLEnabled) {
		this.isSSLEnabled = isSSLEnabled;
	}

	public String getEntity1() {
		return entity1;
	}

	public void setEntity1(String entity1) {
		this.entity1 = entity1;
	}

	public String getEntity2() {
		return entity2;
	}

	public void setEntity2(String entity2) {
		this.entity2 = entity2;
	}

	public String getEntity3() {
		return entity3;
	}

	public void setEntity3(String entity3) {
		this.entity3 = entity3;
	}

	public String getEntity4() {
		return entity4;
	}

	public void setEntity4(String entity4) {
		this.entity4 = entity4;
	}

	public String getEntity5() {
		return entity5;
	}

	public void setEntity5(String entity5) {
		this.entity5 = entity5;
	}

	public String getEntity6() {
		return entity6;
	}

	public void setEntity6(String entity6) {
		this.entity6 = entity6;
	}

	public String getEntity7() {
		return entity7;
	}

	public void setEntity7(String entity7) {
		this.entity7 = entity7;
	}

	public String getEntity8() {
		return entity8;
	}

	public void setEntity8(String entity8) {
		this.entity8 = entity8;
	}

	public String getEntity9() {
		return entity9;
	}

	public void setEntity9(String entity9) {
		this.entity9 = entity9;
	}

	public String getEntity10() {
		return entity10;
	}

	public void setEntity10(String entity10) {
		this.entity10 = entity10;
	}

	public String getEntity11() {
		return entity11;
	}

	public void setEntity11(String entity11) {
		this.entity11 = entity11;
	}

	public String getEntity12() {
		return entity12;
	}

	public void setEntity12(String entity12) {
		this.entity12 = entity12;
	}

	public String getEntity13() {
		return entity13;
	}

	public void setEntity13(String entity13) {
		this.entity13 = entity13;
	}

	public String getEntity14() {
		return entity14;
	}

	public void setEntity14(String entity14) {
		this.entity14 = entity14;
	}

	public String getEntity15() {
		return entity15;
	}

	/**
	 * This is the last of the fifteen generic columns. No collection maps them, so adding another
	 * needs its own column, field and accessor pair.
	 */
	public void setEntity15(String entity15) {
		this.entity15 = entity15;
	}
}
