/*
 * Pairs a company id with a category id, plus who created the link and when. All four strings are
 * set once in the constructor and exposed read-only.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * A category of a company (companycategory and updatecompanycategory tables).
 */
public class CompanyCategoryClass {

    private String CompanyId;
    private String CategoryId;
    private String CreatedBy;
    private String CreatedDate;

    /**
     * The parameter order is companyId then categoryId. Both are Strings, so reversed arguments
     * are not caught at compile time.
     */
    public CompanyCategoryClass(String companyId, String categoryId, String createdBy, String createdDate) {
        this.CompanyId = companyId;
        this.CategoryId = categoryId;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }
}
