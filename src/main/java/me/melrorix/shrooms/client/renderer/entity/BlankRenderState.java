/*
 * Empty entity render state with no fields, paired with RenderBlank.
 */
package me.melrorix.shrooms.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

class BlankRenderState extends EntityRenderState {}
