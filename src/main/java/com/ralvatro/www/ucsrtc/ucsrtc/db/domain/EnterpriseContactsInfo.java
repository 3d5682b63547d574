/*
 * Holds one flattened contact-book row: a member's identity, phone and profile fields, together
 * with the enterprise and both department levels above that member. The same type also serves as a
 * department node in the contact lists.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.db.domain;

import java.io.Serializable;

public class EnterpriseContactsInfo implements Serializable{
    /**
     * Serializable so a row can travel as an Intent extra, as the detail screen reads it.
     */
    private static final long serialVersionUID = 1L;
    public String cid;          //顶级企业编号
    public String cname;        //顶级企业名称
    public String sid;          //二级部门编号
    public String sname;        //二级部门名称
    public String sub_sid;      //三级部门编号
    public String sub_sname;    //三级部门名称
    public String eid;          //成员编号
    public String ename;        //成员名称
    public String emobile;      //成员号码
    public String esex;         //成员性别
    public String eduty;        //成员职务
    public String portraituri;  //成员头像


    @Override
    public String toString() {
        return "[cid="+ cid +", cname="+ cname +", sid="+ sid +", sname="+ sname +", sub_sid="+ sub_sid +", sub_sname="+ sub_sname +", " +
                "eid="+ eid +", ename="+ ename +", emobile="+ emobile +", esex="+ esex +", eduty="+ eduty +", portraituri="+ portraituri +"]";
    }
}
