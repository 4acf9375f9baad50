/*
 * Holds one attached material, a URL plus text content, with references to the
 * TeacherCertification, TeTemp* or TeExt* record it may be attached to. Identity rests only on the
 * inherited id, so two instances with different contents but the same id compare equal.
 */
package com.evneno.skwyteacher.basedata;

/**
 * 附件
 * 
 */
public class TeacherCertificationMaterial extends AbstractAuditableEntity {
	/**
	 * Six owner references; nothing here requires exactly one of them to be set, so callers decide
	 * which link applies.
	 */
	private TeacherCertification teacherCertification;
	private TeTempCertification teTempCertification;
	private TeExtExperience teExtExperience;
	private TeExtSchool teExtSchool;
	private TeTempExperience teTempExperience;
	private TeTempSchool teTempSchool;

	private String materialUrl;
	private String content;

	/**
	 * Compares only getId() values. A null argument or one of another type gives false, and a null
	 * id on this object throws NullPointerException.
	 */
	public boolean equals(Object obj){
		if(obj instanceof TeacherCertificationMaterial){
			TeacherCertificationMaterial s = (TeacherCertificationMaterial)obj;
			return this.getId().equals(s.getId());
		}
		return false;
	}
	public String getMaterialUrl() {
		return materialUrl;
	}

	/**
	 * The parameter name differs, but the value is stored as materialUrl and read back by
	 * getMaterialUrl.
	 */
	public void setMaterialUrl(String imageUrl) {
		this.materialUrl = imageUrl;
	}

	public TeacherCertification getTeacherCertification() {
		return teacherCertification;
	}

	public void setTeacherCertification(TeacherCertification teacherCertification) {
		this.teacherCertification = teacherCertification;
	}

	public TeExtExperience getTeExtExperience() {
		return teExtExperience;
	}

	public void setTeExtExperience(TeExtExperience teExtExperience) {
		this.teExtExperience = teExtExperience;
	}

	public TeExtSchool getTeExtSchool() {
		return teExtSchool;
	}

	public void setTeExtSchool(TeExtSchool teExtSchool) {
		this.teExtSchool = teExtSchool;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public TeTempCertification getTeTempCertification() {
		return teTempCertification;
	}

	public void setTeTempCertification(TeTempCertification teTempCertification) {
		this.teTempCertification = teTempCertification;
	}

	public TeTempExperience getTeTempExperience() {
		return teTempExperience;
	}

	public void setTeTempExperience(TeTempExperience teTempExperience) {
		this.teTempExperience = teTempExperience;
	}

	public TeTempSchool getTeTempSchool() {
		return teTempSchool;
	}

	public void setTeTempSchool(TeTempSchool teTempSchool) {
		this.teTempSchool = teTempSchool;
	}

}
