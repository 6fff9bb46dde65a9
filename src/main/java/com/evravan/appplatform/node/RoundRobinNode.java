/*
 * Keeps a node list for round-robin picking, plus a pending list of new nodes that NodeTimerTask
 * drains into the member's node list and stores back through setNodeList. setNodeList, addNode and
 * remove all reset the shared iterator, so after any of them next restarts from the head.
 */
package com.evravan.appplatform.node;

import com.evravan.appplatform.vo.PfmNodeInfoVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class RoundRobinNode {
    private List<PfmNodeInfoVO> nodeList = null;
    private Iterator<PfmNodeInfoVO> nodeIterator = null;
    private List<PfmNodeInfoVO> tempNodeList = null;

    public RoundRobinNode() {
        nodeList = new LinkedList<PfmNodeInfoVO>();
        tempNodeList = new LinkedList<PfmNodeInfoVO>();
    }

    public List<PfmNodeInfoVO> getNodeList() {
        return nodeList;
    }

    public List<PfmNodeInfoVO> getTempNodeList() {
        return tempNodeList;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show up in
     * picks.
     */
    public void setNodeList(List<PfmNodeInfoVO> nodeList) {
        this.nodeList = nodeList;
        nodeIterator = this.nodeList.iterator();
    }

    public void addNode(PfmNodeInfoVO nodeInfoVO) {
        nodeList.add(nodeInfoVO);
        nodeIterator = nodeList.iterator();
    }

    /**
     * Wraps to the head at the end. Needs a prior addNode or setNodeList call and a non-empty
     * list. Synchronized, as concurrent lookups share the one iterator.
     */
    public synchronized PfmNodeInfoVO next() {
        if (!nodeIterator.hasNext())
            nodeIterator = nodeList.iterator();
        return nodeIterator.next();
    }

    /**
     * Finds the node by equals against a probe that has only the GUID set. An unknown GUID gives
     * index -1, and remove then throws IndexOutOfBoundsException. The removal works on an
     * ArrayList copy, so the old list object is left unchanged.
     */
    public void remove(String GUID) {
        PfmNodeInfoVO infoVO = new PfmNodeInfoVO();
        infoVO.setGUID(GUID);
        List<PfmNodeInfoVO> nodeList = new ArrayList<PfmNodeInfoVO>(this.nodeList);
        nodeList.remove(nodeList.indexOf(infoVO));
        this.nodeList = nodeList;
        nodeIterator = this.nodeList.iterator();
    }

    /**
     * Uses the same GUID-only probe as remove, and returns null if no match is found.
     */
    public PfmNodeInfoVO get(String GUID) {
        PfmNodeInfoVO infoVO = new PfmNodeInfoVO();
        infoVO.setGUID(GUID);
        if (nodeList.indexOf(infoVO)!=-1)
            infoVO = nodeList.get(nodeList.indexOf(infoVO));
        else
            infoVO = null;
        return infoVO;
    }

    public void addNodeInTempList(PfmNodeInfoVO nodeInfoVO) {
        tempNodeList.add(nodeInfoVO);
    }

    public void reInitializeTempList() {
        tempNodeList = new LinkedList<PfmNodeInfoVO>();
    }
}
