/*
 * Holds one company record as 35 string fields and lets it pass between Android components either
 * as a Parcel or through Java serialization. The full constructor sets every field, the
 * three-argument one sets only the id, name and user id, and the Parcel constructor rebuilds an
 * instance from what writeToParcel wrote. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order, because a Parcel carries no field names; that order follows the
 * full constructor's parameters, not the field declarations. Getters and setters read and write
 * the fields with no checks or conversion.
 */
package com.ixbevia.teamkonnect.database.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CompanyClass implements Serializable ,Parcelable{
    /**
     * Every value, including coordinates and dates, is kept as text; this declaration order
     * differs from the parcel order, where webSite comes after usrId.
     */
    private String compId,actMngrId,add1,add2,branch,compName,countryId,countyId,
    custTypeId,email,fb,faxNo,gglPlus,lati,longi,linkdIn,oldRefUsrId,webSite,
    oldRefActMngr,oldRefCompId,parentCompId,phone,postCode,postCodeNo,suppliers,twitter, crtdBy,
    usrId,crtdDt,modiBy,modiDate,dltedBy,dltedDate,dltedFlag,AccountNo;

    /**
     * Arguments are stored in the order listed, which is the parcel order; usrId comes before
     * webSite here, so callers passing values by position must follow this sequence.
     */
    public CompanyClass(String compId, String actMngrId, String add1, String add2, String branch, String compName, String countryId, String countyId, String custTypeId, String email, String fb, String faxNo, String gglPlus, String lati, String longi, String linkdIn, String oldRefUsrId, String oldRefActMngr, String oldRefCompId, String parentCompId, String phone, String postCode, String postCodeNo, String suppliers, String twitter, String usrId, String webSite, String crtdBy, String crtdDt, String modiBy, String modiDate, String dltedBy, String dltedDate, String dltedFlag, String accountNo) {
        this.compId = compId;
        this.actMngrId = actMngrId;
        this.add1 = add1;
        this.add2 = add2;
        this.branch = branch;
        this.compName = compName;
        this.countryId = countryId;
        this.countyId = countyId;
        this.custTypeId = custTypeId;
        this.email = email;
        this.fb = fb;
        this.faxNo = faxNo;
        this.gglPlus = gglPlus;
        this.lati = lati;
        this.longi = longi;
        this.linkdIn = linkdIn;
        this.oldRefUsrId = oldRefUsrId;
        this.oldRefActMngr = oldRefActMngr;
        this.oldRefCompId = oldRefCompId;
        this.parentCompId = parentCompId;
        this.phone = phone;
        this.postCode = postCode;
        this.postCodeNo = postCodeNo;
        this.suppliers = suppliers;
        this.twitter = twitter;
        this.usrId = usrId;
        this.webSite = webSite;
        this.crtdBy = crtdBy;
        this.crtdDt = crtdDt;
        this.modiBy = modiBy;
        this.modiDate = modiDate;
        this.dltedBy = dltedBy;
        this.dltedDate = dltedDate;
        this.dltedFlag = dltedFlag;
        // Assigned without this because the field AccountNo and the parameter accountNo differ
        // only in case.
        AccountNo = accountNo;
    }

    /**
     * The other 32 fields stay null; writeString accepts null and readString gives it back, so
     * such an object still survives a parcel round trip.
     */
    public CompanyClass(String compId, String compName, String usrId) {
        this.compId = compId;
        this.compName = compName;
        this.usrId = usrId;
    }

    /**
     * Reads the 35 strings in exactly the sequence writeToParcel writes them; a new field needs
     * its read and its write at the same position in both, or every later field shifts by one.
     */
    public CompanyClass(Parcel in){
        this.compId=in.readString();
        this.actMngrId=in.readString();
        this.add1=in.readString();
        this.add2=in.readString();
        this.branch=in.readString();
        this.compName=in.readString();
        this.countryId=in.readString();
        this.countyId=in.readString();
        this.custTypeId=in.readString();
        this.email=in.readString();
        this.fb=in.readString();
        this.faxNo=in.readString();
        this.gglPlus=in.readString();
        this.lati=in.readString();
        this.longi=in.readString();
        this.linkdIn=in.readString();
        this.oldRefUsrId=in.readString();
        this.oldRefActMngr=in.readString();
        this.oldRefCompId=in.readString();
        this.parentCompId=in.readString();
        this.phone=in.readString();
        this.postCode=in.readString();
        this.postCodeNo=in.readString();
        this.suppliers=in.readString();
        this.twitter=in.readString();
        this.usrId=in.readString();
        this.webSite=in.readString();
        this.crtdBy=in.readString();
        this.crtdDt=in.readString();
        this.modiBy=in.readString();
        this.modiDate=in.readString();
        this.dltedBy=in.readString();
        this.dltedDate=in.readString();
        this.dltedFlag=in.readString();
        this.AccountNo=in.readString();

    }


    /**
     * None of the getters or setters validate, trim or copy, so a setter can store null or an
     * empty string and the getter returns it unchanged.
     */
    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getActMngrId() {
        return actMngrId;
    }

    public void setActMngrId(String actMngrId) {
        this.actMngrId = actMngrId;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCustTypeId() {
        return custTypeId;
    }

    public void setCustTypeId(String custTypeId) {
        this.custTypeId = custTypeId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        this.faxNo = faxNo;
    }

    public String getGglPlus() {
        return gglPlus;
    }

    public void setGglPlus(String gglPlus) {
        this.gglPlus = gglPlus;
    }

    /**
     * Returned as the stored string with no numeric parsing; any conversion to a number is left to
     * the caller.
     */
    public String getLati() {
        return lati;
    }

    public void setLati(String lati) {
        this.lati = lati;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getLinkdIn() {
        return linkdIn;
    }

    public void setLinkdIn(String linkdIn) {
        this.linkdIn = linkdIn;
    }

    public String getOldRefUsrId() {
        return oldRefUsrId;
    }

    public void setOldRefUsrId(String oldRefUsrId) {
        this.oldRefUsrId = oldRefUsrId;
    }

    public String getOldRefActMngr() {
        return oldRefActMngr;
    }

    public void setOldRefActMngr(String oldRefActMngr) {
        this.oldRefActMngr = oldRefActMngr;
    }

    public String getOldRefCompId() {
        return oldRefCompId;
    }

    public void setOldRefCompId(String oldRefCompId) {
        this.oldRefCompId = oldRefCompId;
    }

    public String getParentCompId() {
        return parentCompId;
    }

    public void setParentCompId(String parentCompId) {
        this.parentCompId = parentCompId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPostCodeNo() {
        return postCodeNo;
    }

    public void setPostCodeNo(String postCodeNo) {
        this.postCodeNo = postCodeNo;
    }

    public String getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(String suppliers) {
        this.suppliers = suppliers;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getCrtdBy() {
        return crtdBy;
    }

    public void setCrtdBy(String crtdBy) {
        this.crtdBy = crtdBy;
    }

    public String getCrtdDt() {
        return crtdDt;
    }

    public void setCrtdDt(String crtdDt) {
        this.crtdDt = crtdDt;
    }

    public String getModiBy() {
        return modiBy;
    }

    public void setModiBy(String modiBy) {
        this.modiBy = modiBy;
    }

    public String getModiDate() {
        return modiDate;
    }

    public void setModiDate(String modiDate) {
        this.modiDate = modiDate;
    }

    /**
     * The accessor names spell Dleted while the fields are dltedBy, dltedDate and dltedFlag; the
     * date and flag pairs below follow the same pattern.
     */
    public String getDletedBy() {
        return dltedBy;
    }

    public void setDletedBy(String dltedBy) {
        this.dltedBy = dltedBy;
    }

    public String getDletedDate() {
        return dltedDate;
    }

    /**
     * The parameter is named deletedDate but the value still goes into dltedDate.
     */
    public void setDletedDate(String deletedDate) {
        this.dltedDate = deletedDate;
    }

    public String getDletedFlag() {
        return dltedFlag;
    }

    public void setDletedFlag(String dltedFlag) {
        this.dltedFlag = dltedFlag;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(compId);
        dest.writeString(actMngrId);
        dest.writeString(add1);
        dest.writeString(add2);
        dest.writeString(branch);
        dest.writeString(compName);
        dest.writeString(countryId);
        dest.writeString(countyId);
        dest.writeString(custTypeId);
        dest.writeString(email);
        dest.writeString(fb);
        dest.writeString(faxNo);
        dest.writeString(gglPlus);
        dest.writeString(lati);
        dest.writeString(longi);
        dest.writeString(linkdIn);
        dest.writeString(oldRefUsrId);
        dest.writeString(oldRefActMngr);
        dest.writeString(oldRefCompId);
        dest.writeString(parentCompId);
        dest.writeString(phone);
        dest.writeString(postCode);
        dest.writeString(postCodeNo);
        dest.writeString(suppliers);
        dest.writeString(twitter);
        dest.writeString(usrId);
        dest.writeString(webSite);
        dest.writeString(crtdBy);
        dest.writeString(crtdDt);
        dest.writeString(modiBy);
        dest.writeString(modiDate);
        dest.writeString(dltedBy);
        dest.writeString(dltedDate);
        dest.writeString(dltedFlag);
        dest.writeString(AccountNo);
    }

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel passes the
     * source straight to the Parcel constructor.
     */
    public static final Parcelable.Creator<CompanyClass> CREATOR = new Parcelable.Creator<CompanyClass>() {
        @Override
        public CompanyClass createFromParcel(Parcel source) {
            return new CompanyClass(source);
        }
        @Override
        public CompanyClass[] newArray(int size) {
            return new CompanyClass[size];
        }
    };
}
