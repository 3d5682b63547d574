/*
 * Holds an enterprise contact book as a list of contact rows.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.db.domain;

import java.util.List;

public class EnterpriseContacts{

    public List<EnterpriseContactsInfo>  contactBook;
}
